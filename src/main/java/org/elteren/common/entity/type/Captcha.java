package org.elteren.common.entity.type;

/**
 * The reCAPTCHA challenge and the user's response, as posted by a form.
 */
public class Captcha {

    private String challenge;

    private String response;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
