// Stand-in for cn.finalteam.galleryfinal.FunctionConfig of the GalleryFinal library fork (not served
// by any registry): what one opening of the picker allows (multi-select, maximum count, camera,
// editing, paths to leave out).
package cn.finalteam.galleryfinal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunctionConfig implements Serializable {

    private final boolean mutiSelect;
    private final int maxSize;
    private final boolean camera;
    private final boolean editPhoto;
    private final boolean includeVideo;
    private final ArrayList<String> filterList;

    private FunctionConfig(Builder builder) {
        mutiSelect = builder.mutiSelect;
        maxSize = builder.maxSize;
        camera = builder.camera;
        editPhoto = builder.editPhoto;
        includeVideo = builder.includeVideo;
        filterList = new ArrayList<>(builder.filterList);
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isEditPhoto() {
        return editPhoto;
    }

    public boolean isIncludeVideo() {
        return includeVideo;
    }

    /**
     * Paths of photos the picker leaves out.
     */
    public List<String> getFilterList() {
        return filterList;
    }

    public static class Builder {
        private boolean mutiSelect;
        private int maxSize = 1;
        private boolean camera;
        private boolean editPhoto;
        private boolean includeVideo;
        private final List<String> filterList = new ArrayList<>();

        public Builder setMutiSelect(boolean mutiSelect) {
            this.mutiSelect = mutiSelect;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            camera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            editPhoto = enable;
            return this;
        }

        public Builder setIncludeVideo(boolean include) {
            includeVideo = include;
            return this;
        }

        public Builder setFilter(List<String> paths) {
            filterList.clear();
            if (paths != null) {
                filterList.addAll(paths);
            }
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
