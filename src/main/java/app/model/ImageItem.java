package app.model;

/**
 * One picture or video in a list: a gallery photo (imagePath), a creation (path, name) or a
 * rendered slideshow frame (framePath).
 */
public class ImageItem {

    public String imagePath;

    public String path;

    public String name;

    public String framePath;

    public boolean selected;

    /** How many times this gallery image stands in the selection. */
    public int selectedCount;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void increaseSelectedCount() {
        selectedCount++;
    }

    public void decreaseSelectedCount() {
        selectedCount--;
    }
}
