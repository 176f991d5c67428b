/*
 * Holds a static session id and a paused flag. The id is created lazily by restoreFailedEvents,
 * which also runs once when the class loads. That call deletes failed_analytics_events.json from
 * the data directory unless tracking is paused, and it always clears the pause.
 */
package com.galvera.Galvera.communication;

import com.galvera.Galvera.util.FileUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;

public final class SessionManager {
  private static boolean paused;
  private static String sessionId;
  private static HashMap<String, Object> pendingEventData;
  private static Timer flushTimer;
  private static HashMap<String, Object> eventData;
  private static Timer retryTimer;

  static {
    SessionManager.paused = false;
    SessionManager.sessionId = null;
    SessionManager.pendingEventData = null;
    SessionManager.flushTimer = null;
    SessionManager.eventData = null;
    SessionManager.retryTimer = null;
    SessionManager.restoreFailedEvents();
  }
  
  /**
   * Replaces any existing id with a new random UUID string.
   */
  public static void generateSessionId() {
    SessionManager.sessionId = UUID.randomUUID().toString();
  }
  
  public static String getSessionId() {
    return SessionManager.sessionId;
  }
  
  public static void flushEvents() {
  }
  
  public static void clearEvents() {
  }
  
  public static void restoreFailedEvents() {
    if(null == SessionManager.sessionId) {SessionManager.generateSessionId();}
      // Example: pauseTracking then restoreFailedEvents leaves the file in place and unpauses, so
      // a second restoreFailedEvents call deletes it.
      if(!SessionManager.paused) {
          String path = FileUtils.getDataDirectory() + "/failed_analytics_events.json";
          if(null != path && FileUtils.exists(path)) {FileUtils.delete(path);}
      }
      SessionManager.paused = false;
  }
  
  public static void pauseTracking() {
      SessionManager.paused = true;
  }
  
  public static void resumeTracking() {
      SessionManager.paused = false;
  }
}
