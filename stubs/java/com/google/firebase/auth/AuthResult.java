// Stand-in for firebase-auth's com.google.firebase.auth.AuthResult; the app only names the type.
package com.google.firebase.auth;

/**
 * Declares no methods, unlike the firebase-auth interface, which has getUser,
 * getAdditionalUserInfo and getCredential.
 */
public interface AuthResult {
}
