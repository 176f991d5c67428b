/*
 * Exposes methods to a WebView's JavaScript and forwards web app events to one
 * GalveraWebAppEventImplementation. The constructor creates that handler for a non-null menu view
 * and registers it with SessionManager, UploadManager, AccessTokenStore and AbTests. trigger
 * parses the event data as JSON and calls the handler method named "EXT_" plus the event name
 * through reflection, and destroy undoes the registrations.
 */
package com.galvera.Galvera.communication;

import com.galvera.Galvera.account.AccessTokenStore;
import com.galvera.Galvera.communication.abtest.AbTests;
import com.galvera.Galvera.communication.upload.UploadManager;
import com.galvera.Galvera.core.session.SessionManager;
import com.galvera.Galvera.device.DeviceLog;
import com.galvera.Galvera.view.NativeOverlayView;

import java.lang.reflect.Method;

import org.json.JSONTokener;

/**
 * Class for handling the javascript interface events specified in Galvera WebApp framework
 */
public class GalveraWebAppBridge {

    /**
     * Stays null when no menu view was given, and becomes null again after destroy; trigger then
     * finds the method but invokes nothing and still returns true.
     */
    private GalveraWebAppEventImplementation eventHandler = null;
    private NativeOverlayView                  menuView     = null;

    public GalveraWebAppBridge( final NativeOverlayView menuView ) {
        this.menuView = menuView;

        // eventHandler is always null at this point, so only a non-null menuView decides whether a
        // handler is created and registered.
        if( this.eventHandler == null && this.menuView != null ) {
            eventHandler = new GalveraWebAppEventImplementation( this.menuView );
            SessionManager.addListener( eventHandler );
            UploadManager.addListener( eventHandler );
            AccessTokenStore.addAccountListener( eventHandler );
            AccessTokenStore.addStateListener( eventHandler );
            AbTests.addListener( eventHandler );
        }
    }

    /**
     * Must be called to drop the five registrations made by the constructor; the remove calls run
     * even when eventHandler is null.
     */
    public void destroy() {
        SessionManager.removeListener( eventHandler );
        UploadManager.removeListener( eventHandler );
        AccessTokenStore.removeAccountListener( eventHandler );
        AccessTokenStore.removeStateListener( eventHandler );
        AbTests.removeListener( eventHandler );

        if ( eventHandler != null ) {
            eventHandler.destroy();
        }
        eventHandler = null;
    }

    // JAVASCRIPT INTERFACE METHODS

    /**
     * Passes the menu swipe setting on to the menu view
     */
    @android.webkit.JavascriptInterface
    public void setDisableMenuSwipe( final boolean enabled ) {
        if ( this.menuView != null ) {
            this.menuView.setDisableMenuSwipe( enabled );
        }
    }

    /**
     * Triggers the webapp event, if an implementation exists. The event name is turned into the
     * implementation method name by adding the 'EXT_' prefix.
     */
    @android.webkit.JavascriptInterface
    public boolean trigger( final String name,
                            final String data ) {
        Object json = null;
        Method method;

        if ( name == null ) {
            // no name
            return false;
        } else if ( name.equals( "ap_convert" ) ) {
            // ignored
            return false;
        }

        if ( data != null ) {
            try {
                // nextValue picks the runtime type: an object gives JSONObject, an array
                // JSONArray, and a quoted value String. Bare numbers become Integer, Long or
                // Double, and true or false becomes Boolean.
                json = new JSONTokener( data ).nextValue();
            } catch ( final NullPointerException e ) {
                DeviceLog.info( "Problems creating parameter object from data: " + data + ", " + e.getClass().toString() );
                return false;
            } catch ( final Exception e ) {
                DeviceLog.info( "Problems creating parameter object from data: " + data + ", " + e.getClass().toString() );
                return false;
            }
        }

        try {
            if ( json == null ) {
                method = GalveraWebAppEventImplementation.class.getDeclaredMethod( "EXT_" + name );
            } else {
                // getDeclaredMethod needs the exact parameter class and searches only methods
                // declared by that class. Data "5" therefore needs EXT_name(Integer), not int or
                // Object.
                method = GalveraWebAppEventImplementation.class.getDeclaredMethod( "EXT_" + name, json.getClass() );
            }
        } catch ( final Exception e ) {
            DeviceLog.warn( "Could not find implementation for: " + name + ", "
                            + ( json == null ? "null" : json.getClass().toString() ) );
            return false;
        }

        if ( method != null && this.eventHandler != null ) {
            try {
                if ( json == null ) {
                    method.invoke( this.eventHandler );
                } else {
                    method.invoke( this.eventHandler, json );
                }
            } catch ( final Exception e ) {
                // Exceptions thrown by the handler arrive wrapped in InvocationTargetException,
                // whose message is often null, so the stack trace is the useful record.
                e.printStackTrace();
                DeviceLog.error( "Error invoking implementation method for webapp event: " + name + ", " + e.getMessage() );
                return false;
            }
        }

        // True means the method was found and did not throw, or that no handler exists.
        return true;
    }

}
