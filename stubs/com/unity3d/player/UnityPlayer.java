/*
 * Stand-in for the Unity engine (a real game build provides it): a green placeholder view that
 * reads "Game", and a log of every message and call it receives.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Every message and call received, in order, e.g. "object.method(arg)" or "pause()". */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private final TextView text;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        text = new TextView(context);
        text.setText("Game");
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Only logged and printed here; Unity delivers the message to the named method on the named
     * scene object.
     */
    public static void UnitySendMessage(String object, String method, String arg) {
        String message = object + "." + method + "(" + arg + ")";
        log.add(message);
        System.out.println("UnitySendMessage " + message);
    }

    public Bundle getSettings() {
        return new Bundle();
    }

    public View getView() {
        return this;
    }

    /**
     * Unity pauses the engine; this only logs and relabels.
     */
    public void pause() {
        log.add("pause()");
        text.setText("Game (paused)");
    }

    public void resume() {
        log.add("resume()");
        text.setText("Game");
    }

    public void quit() {
        log.add("quit()");
    }

    public void windowFocusChanged(boolean hasFocus) {
        log.add("windowFocusChanged(" + hasFocus + ")");
    }

    public void configurationChanged(Configuration config) {
        log.add("configurationChanged(" + config.orientation + ")");
    }

    /**
     * Unity hands the event to the engine; this stub logs it and always returns true.
     */
    public boolean injectEvent(InputEvent event) {
        if (event instanceof KeyEvent) {
            KeyEvent key = (KeyEvent) event;
            String action = key.getAction() == KeyEvent.ACTION_DOWN ? "down"
                    : key.getAction() == KeyEvent.ACTION_UP ? "up" : "multiple";
            log.add("injectEvent(" + KeyEvent.keyCodeToString(key.getKeyCode()) + " " + action + ")");
        } else if (event instanceof MotionEvent) {
            log.add("injectEvent(" + MotionEvent.actionToString(((MotionEvent) event).getAction()) + ")");
        }
        return true;
    }
}
