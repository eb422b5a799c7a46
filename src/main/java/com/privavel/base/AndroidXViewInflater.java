package com.privavel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;

/**
 * The app's appcompat layouts are the support library's. easypermissions' settings dialog runs on
 * AndroidX's appcompat, which casts their views to its own classes: it inflates them as those.
 */
public class AndroidXViewInflater extends AppCompatViewInflater {

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        String androidX = name.replace("android.support.v7.", "androidx.appcompat.")
                .replace("android.support.v4.widget.", "androidx.core.widget.");
        if (androidX.equals(name)) {
            return null;
        }
        try {
            return (View) Class.forName(androidX).getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (Exception e) {
            throw new IllegalStateException(androidX, e);
        }
    }
}
