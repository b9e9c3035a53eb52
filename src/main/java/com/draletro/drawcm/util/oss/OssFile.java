/*
 * Parcelable holder for three strings: a file name, a stored object id and a cover. writeToParcel
 * and the Parcel constructor must handle the fields in the same order (fileName, fileId, cover),
 * because Parcel values carry no names.
 */
package com.draletro.drawcm.util.oss;

import android.os.Parcel;
import android.os.Parcelable;

public class OssFile implements Parcelable {

    private String fileName;
    private String fileId;
    private String cover;

    public String getCover() {
        return cover;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileId);
        dest.writeString(cover);
    }

    public OssFile() {
    }

    /**
     * The read order must match writeToParcel exactly. A null string round-trips as null.
     */
    protected OssFile(Parcel in) {
        this.fileName = in.readString();
        this.fileId = in.readString();
        this.cover = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<OssFile> CREATOR = new Creator<OssFile>() {
        @Override
        public OssFile createFromParcel(Parcel source) {
            return new OssFile(source);
        }

        @Override
        public OssFile[] newArray(int size) {
            return new OssFile[size];
        }
    };
}
