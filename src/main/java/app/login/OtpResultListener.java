/*
 * Callback that receives the result list of a successful OTP verification.
 */
package app.login;

import java.util.List;

public interface OtpResultListener {
    void onResult(List apps);
}
