package com.dorvevia.studio.client.events.auth;

import com.dorvevia.studio.client.events.StudioEvent;
import com.dorvevia.studio.client.model.node.INode;

import org.eclipse.swt.graphics.Color;

/**
 * AuthenticationEvent records the information about an eclipse authentication event propagated by injection and context.
 * 
 * 
 */
public final class AuthenticationEvent extends StudioEvent {

   /**
    * TOPIC :
    * 
    * authentication event topic
    * 
    */
   public static final String TOPIC = STUDIO_ROOT_TOPIC + "authentication";

   /**
    * Type Enumeration :
    * 
    * Defines Eclipse authentication event type
    *
    */
   public static enum Type {
      /**
       * REQUEST_LOGIN
       */
      REQUEST_LOGIN("request.login"),
      /**
       * REQUEST_LOGOUT
       */
      REQUEST_LOGOUT("request.logout"),
      /**
       * REQUEST_FORCED_LOGOUT
       */
      REQUEST_FORCED_LOGOUT("request.forced.logout"),
      /**
       * DO_LOGIN
       */
      DO_LOGIN("do.login"),
      /**
       * DO_LOGOUT
       */
      DO_LOGOUT("do.logout"),
      /**
       * DO_QUIT
       */
      DO_QUIT("do.quit"),
      /**
       * LOGGED_IN
       */
      LOGGED_IN("logged.in"),
      /**
       * LOGGED_OUT
       */
      LOGGED_OUT("logged.out"),
      /**
       * LOGGED_FAILED
       */
      LOGGED_FAILED("logged.failed");

      final String value;

      /**
       * Constructor
       */
      private Type(final String value) {
         this.value = value;
      }
   }

   /**
    * Constructor
    * 
    * @param eventType the event type
    */
   public AuthenticationEvent(final Type eventType) {
      super(TOPIC);
      data.put(Property.STATUS.value, eventType);
   }

   /**
    * Constructor
    * 
    * @param eventType the event type
    * @param event the event
    */
   protected AuthenticationEvent(final Type eventType, final AuthenticationEvent event) {
      super(TOPIC);
      data.putAll(event.data);
      data.put(Property.STATUS.value, eventType);
   }

   /**
    * getColor
    * 
    * @return color of login button
    */
   public Color getColor() {
      return (Color) data.get(Property.COLOR.value);
   }

   /**
    * getEventType
    * 
    * @return event type
    */
   public Type getEventType() {
      return (Type) data.get(Property.STATUS.value);
   }

   /**
    * getId
    * 
    * @return id of login button
    */
   public Long getId() {
      return (Long) data.get(Property.ID.value);
   }

   /**
    * getLogin
    * 
    * @return login's user
    */
   public String getLogin() {
      return (String) data.get(Property.LOGIN.value);
   }

   /**
    * getMessage
    * 
    * @return error message to display
    */
   public String getMessage() {
      return (String) data.get(Property.MESSAGE.value);
   }

   /**
    * getProfile
    * 
    * @return profile node of user
    */
   public INode getProfile() {
      final Object profile = data.get(Property.PROFILE.value);
      if (profile != null) {
         return (INode) profile;
      }
      return null;
   }

   /**
    * getPwd
    * 
    * @return password of login's user
    */
   public String getPwd() {
      return (String) data.get(Property.PWD.value);
   }

   /**
    * set color of user button
    * 
    * @param color color to set
    * @return the instance
    */
   public AuthenticationEvent setColor(final Color color) {
      data.put(Property.COLOR.value, color);
      return this;
   }

   /**
    * set id of user button
    * 
    * @param id id of button to set
    * @return the instance
    */
   public AuthenticationEvent setId(final Long id) {
      data.put(Property.ID.value, id);
      return this;
   }

   /**
    * set login's user
    * 
    * @param login login to set
    * @return the instance
    */
   public AuthenticationEvent setLogin(final String login) {
      data.put(Property.LOGIN.value, login);
      return this;
   }

   /**
    * set error messages to display
    * 
    * @param message error message to set
    * @return the instance
    */
   public AuthenticationEvent setMessage(final String message) {
      data.put(Property.MESSAGE.value, message);
      return this;
   }

   /**
    * set profile node of user
    * 
    * @param profile profile to set
    * @return the instance
    */
   public AuthenticationEvent setProfile(final INode profile) {
      data.put(Property.PROFILE.value, profile);
      return this;
   }

   /**
    * set password of login's user
    * 
    * @param pwd password to set
    * @return the instance
    */
   public AuthenticationEvent setPwd(final String pwd) {
      data.put(Property.PWD.value, pwd);
      return this;
   }

   /**
    * Property Enumeration :
    * 
    * Defines Eclipse authentication event properties
    *
    */
   enum Property {
      /**
       * ID
       */
      ID("id"),
      /**
       * PWD
       */
      PWD("pwd"),
      /**
       * LOGIN
       */
      LOGIN("login"),
      /**
       * STATUS
       */
      STATUS("status"),
      /**
       * MESSAGE
       */
      MESSAGE("message"),
      /**
       * PROFILE
       */
      PROFILE("profile"),
      /**
       * COLOR
       */
      COLOR("color");

      final String value;

      private Property(final String value) {
         this.value = value;
      }
   };

}
