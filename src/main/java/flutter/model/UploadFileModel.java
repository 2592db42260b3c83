package flutter.model;

import com.melvovan.odbc.model.FileBase;

/**
 * A file that Flutter asked to upload: the key Flutter knows it by, and the resource id and url
 * that the server gives it once uploaded.
 */
public class UploadFileModel extends FileBase {
    private static final long serialVersionUID = 1L;
    public String uniqueKey;
    public String resourceId;
    public String url;
}
