/*
 * Lists the regions FaceIdSdk.initialize accepts; the choice is stored in LiveConstants.region.
 */
package app.faceid.model;

/**
 * The region the SDK is initialized for.
 */
public enum Region {
    India, AsiaPacific
}
