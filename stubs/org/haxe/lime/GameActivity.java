// Stand-in for the Lime engine's GameActivity (no registry serves Lime): the activity that hosts
// the game. Like the engine, its onCreate hands itself to the extensions through Extension.
package org.haxe.lime;

import android.app.Activity;
import android.os.Bundle;

import org.haxe.extension.Extension;

/**
 * Extends a plain Activity here; Lime's GameActivity extends SDLActivity and starts the engine.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Extension.mainActivity = this;
        Extension.mainContext = this;
    }
}
