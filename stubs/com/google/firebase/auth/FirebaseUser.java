// Stand-in for Firebase Authentication's signed-in user.
package com.google.firebase.auth;

/**
 * This stub has no abstract methods, unlike Firebase's class, so an empty subclass compiles.
 */
public abstract class FirebaseUser {
}
