/*
 * Empty Application subclass; it adds nothing to the platform's default application object.
 */
package com.alriren.heroes.sword.magic;

import android.app.Application;

public class App extends Application {
}
