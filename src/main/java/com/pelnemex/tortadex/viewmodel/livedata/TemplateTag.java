/*
 * Carries one template category: a title, description, item count, type and selection flag, plus
 * two colour resource ids fixed when the app is built. Instances pass between Android components
 * as a Parcel. Equality and hashing use only the id, so two tags with the same id count as one in
 * sets and list lookups.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnemex.tortadex.R;

public class TemplateTag implements Parcelable {
    /**
     * A tag built with the no-argument constructor starts with title "All", id 0 and no items.
     */
    public String title = "All";
    public int id = 0;
    public String description = "All template";
    public int itemCount=0;
    public int type=0;
    public boolean selected=false;
    public final int mainColor = R.color.dominantColor;
    public final int backColor = R.color.black;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing only one side shifts
     * every later value.
     */
    protected TemplateTag(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        itemCount = in.readInt();
        type=in.readInt();
        selected = in.readByte() != 0;
        // the colours are written too; consume them to keep the parcel aligned
        in.readInt();
        in.readInt();
    }

    public static final Creator<TemplateTag> CREATOR = new Creator<TemplateTag>() {
        @Override
        public TemplateTag createFromParcel(Parcel in) {
            return new TemplateTag(in);
        }

        @Override
        public TemplateTag[] newArray(int size) {
            return new TemplateTag[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Tags with the same id are equal even if their titles or counts differ; any other object
        // falls back to identity.
        if (obj instanceof TemplateTag) {
            return ((TemplateTag) obj).id == id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id;
    }

    public TemplateTag() {
    }



    public String getTitle(){
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(itemCount);
        dest.writeInt(type);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(mainColor);
        dest.writeInt(backColor);
    }
}
