/*
 * Describes a page to open from a push: its type (native or h5), a path, a reload flag and a
 * title. GTPushReceiveService builds one from the push's arg JSON and puts it into an activity
 * intent extra, which is why it implements Parcelable. Instances are rebuilt from a Parcel through
 * CREATOR, which delegates to ToPageCmdCreator and the protected Parcel constructor.
 */
package com.dortefen.weiyingxiao.receiver.push;

import android.os.Parcel;
import android.os.Parcelable;

public class ToPageCmd implements Parcelable {

    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_H5 = "h5";
    
    private String type;
    private String path;
    private boolean reload;
    private String title;

    public ToPageCmd() {
    }

    protected ToPageCmd(Parcel in) {
        type = in.readString();
        path = in.readString();
        // reload travels as a single byte, written as 1 or 0; any nonzero byte reads back as true.
        reload = in.readByte() != 0;
        title = in.readString();
    }

    public String getPath() {
        return path;
    }

    public boolean getReload() {
        return reload;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ToPageCmd{" +
                "type='" + type + '\'' +
                ", path='" + path + '\'' +
                ", reload=" + reload +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, path, reload byte, title) must match the Parcel constructor
        // exactly, or fields shift on read.
        dest.writeString(type);
        dest.writeString(path);
        dest.writeByte((byte) (reload ? 1 : 0));
        dest.writeString(title);
    }

    public static final Creator<ToPageCmd> CREATOR = new ToPageCmdCreator();
}
