/*
 * Reply body holding only a status; the register, saved-keys, active-user and close calls all use
 * it.
 */
package app.sdk.core.model;

public class RegisterResponse {
    public Status status;
}
