// Stand-in for the Lime engine's Extension (no registry serves Lime): the engine's activity and
// context, which the extensions reach through these two fields.
package org.haxe.extension;

import android.app.Activity;
import android.content.Context;

/**
 * Lime's Extension also carries lifecycle hooks.
 */
public class Extension {
    public static Activity mainActivity;
    public static Context mainContext;
}
