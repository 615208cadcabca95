/*
 * Stand-in for the game engine's activity, a host program that is not rebuilt here: a plain screen.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView screen = new TextView(this);
        screen.setText("Game engine stand-in");
        setContentView(screen);
    }
}
