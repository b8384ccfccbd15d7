/*
 * Phone verification callbacks: code sent with its method, verification outcome, failed attempts
 * with an error, contact updates with an attempt limit, loaded info, a final result and a resend
 * request.
 */
package com.zalratix.asistenciauniseguros.listeners;

public interface PhoneVerificationView {
    void onCodeSent(String phoneNumber, int verificationMethod);
    void onVerified(boolean startIndividualStreamingServiceService);
    void onAttempt(int attemptNumber, String errorMessage);
    void onContactUpdated(String contactName, String phoneNumber, int maxIntents, boolean overrideDisclaimer);
    void onInfoLoaded(String phoneNumber, int attemptNumber);
    void onResult(boolean success);
    void onResend();
}
