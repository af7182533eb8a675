package app.schedule;

/**
 * One child of the logged-in parent, as the ChildList answer describes it (ChildListHandler fills
 * it): name, ids, school, photo, the modules shown for it and the session values the module
 * screens read.
 */
public class SettingsState {
}
