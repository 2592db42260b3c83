package com.melvovan.odbc.dao.impl;

/**
 * Other (non-media) files. Only the category enum is used by the app.
 */
public class FileDaoImpl {

    /**
     * Document/package kinds a file can be sorted into.
     */
    public enum FileCategory {
        Doc, Ppt, Xls, Pdf, Txt, Zip, Apk
    }
}
