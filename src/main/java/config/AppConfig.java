package config;

import com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model.AppInfo;

/**
 * The ad config in force: set by the splash screen (from the server, or the built-in default) and
 * read by the ad helpers and the lists.
 */
public class AppConfig {

    public static AppInfo appInfo;
}
