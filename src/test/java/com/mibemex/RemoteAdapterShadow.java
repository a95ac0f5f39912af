package com.mibemex;

import android.content.Intent;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Keeps the service intent of every remote adapter that is set: Robolectric's widget views have
 * no widget host around them, so the platform drops the adapter where a home screen binds it.
 */
@Implements(RemoteViews.class)
public class RemoteAdapterShadow {

    static final List<Intent> adapterIntents = new ArrayList<>();

    @RealObject
    RemoteViews views;

    @Implementation
    protected void setRemoteAdapter(int viewId, Intent intent) {
        adapterIntents.add(intent);
        reflector(Views.class, views).setRemoteAdapter(viewId, intent);
    }

    @ForType(RemoteViews.class)
    interface Views {
        @Direct
        void setRemoteAdapter(int viewId, Intent intent);
    }
}
