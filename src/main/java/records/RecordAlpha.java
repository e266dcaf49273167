/*
 * Serializable bean of one Integer and five String fields, each with a getter and setter that
 * store and return the value unchanged, null included.
 */
package records;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one and breaks reading earlier serialized objects.
 */
public class RecordAlpha implements Serializable {
    /**
     * Package-private fields, so code in the records package can read and set them without the
     * accessors.
     */
    Integer categoryId;
    String categoryName;
    String categoryIcon;
    String categoryBanner;
    String applistId;
    String appIconUrl;

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getCategoryBanner() {
        return categoryBanner;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    /**
     * Null until setCategoryId is called; unboxing it to int then throws NullPointerException.
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getApplistId() {
        return applistId;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setCategoryBanner(String categoryBanner) {
        this.categoryBanner = categoryBanner;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    /**
     * Null is accepted and leaves the id unset again.
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setApplistId(String applistId) {
        this.applistId = applistId;
    }

    // Whether it is trending is not stored.
    public void setTrending(Boolean trending) {
    }
}
