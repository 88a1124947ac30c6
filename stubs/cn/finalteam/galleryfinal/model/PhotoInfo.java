// Stand-in for cn.finalteam.galleryfinal.model.PhotoInfo of the GalleryFinal library fork (not
// served by any registry): one picked photo or video, passed between the picker and the app in
// Intents, so it is Serializable.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum TYPE {
        PHOTO, VIDEO
    }

    public int photoId;
    public String photoPath;
    public int width;
    public int height;
    public TYPE type = TYPE.PHOTO;
    public long dateTaken;
    public String videoCoverPath;
    public long duration;
    public int shareGameId;
    public int jumpGameId;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    /**
     * In milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public int getShareGameId() {
        return shareGameId;
    }

    public void setShareGameId(int shareGameId) {
        this.shareGameId = shareGameId;
    }

    public int getJumpGameId() {
        return jumpGameId;
    }

    public void setJumpGameId(int jumpGameId) {
        this.jumpGameId = jumpGameId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoInfo)) {
            return false;
        }
        PhotoInfo other = (PhotoInfo) o;
        return photoPath == null ? other.photoPath == null : photoPath.equals(other.photoPath);
    }

    @Override
    public int hashCode() {
        return photoPath == null ? 0 : photoPath.hashCode();
    }
}
