/*
 * Lists the user actions reported in content-view logs, each with a readable label.
 * ContentViewLogger logs the label rather than the constant name, so LinearLayoutManager appears
 * as "Set linear layout manager".
 */
package app.model;

public enum ContentAction {
    TakePhoto("Take photo"),
    Sorting("Sorting"),
    SwitchThemeMode("Switch theme mode"),
    Settings("Settings"),
    ChoiceMode("Choice mode"),
    Delete("Delete"),
    Copy("Copy"),
    Cut(""),
    Rename("Rename"),
    NewFolder("New folder"),
    UploadPhotos("Upload photos"),
    DeleteAccount("Delete account"),
    IncreaseColumn("Increase column count"),
    ReduceColumn("Reduce column count"),
    LinearLayoutManager("Set linear layout manager"),
    GridLayoutManager("Set grid layout manager"),
    Share("Share"),
    Info("Info"),
    Open("Open"),
    SetWallpaper("SetWallpaper"),
    ColorPrimary("Color primary"),
    ColorAccent("Color accent"),
    StartupPage("Startup page"),
    IncludeVideos("Include videos"),
    DetailsAtBottom("Details at bottom"),
    IncludeAlbums("Include albums"),
    ExcludeAlbums("Exclude albums"),
    VelmeTec("Local tabs"),
    IxnoTro("More features"),
    Licenses("Licenses"),
    SwipeBack("Swipe back"),
    ClickAlbumItem("Click album item"),
    ClickPhotoItem("Click photo item"),
    Edit("Edit"),
    AttachActivity("Attach activity"),
    Rule("Rule");

    /**
     * The label is set once per constant. Renaming a constant leaves the logged text unchanged,
     * while editing a label changes it.
     */
    public final String label;

    ContentAction(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
