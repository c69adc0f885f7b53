// Stand-in for Firebase Authentication, which is not served here: one shared instance, where no
// user is signed in until updateCurrentUser signs one in.
package com.google.firebase.auth;

public class FirebaseAuth {

	private static final FirebaseAuth instance = new FirebaseAuth();

	private FirebaseUser currentUser;

	public static FirebaseAuth getInstance() {
		return instance;
	}

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}

	/**
	 * The user is set at once, unlike Firebase, which returns a Task.
	 */
	public void updateCurrentUser(FirebaseUser user) {
		currentUser = user;
	}

	public void signOut() {
		currentUser = null;
	}
}
