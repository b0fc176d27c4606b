/*
 * Lists the products FaceIdSdk.initialize accepts; the choice is stored in LiveConstants.product.
 */
package app.faceid.model;

/**
 * The SDK product the client is initialized for.
 */
public enum Product {
    FACEID
}
