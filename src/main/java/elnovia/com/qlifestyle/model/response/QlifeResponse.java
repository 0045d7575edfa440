/*
 * Holds the envelope shared by the server replies: an error flag, a numeric code, a message and a
 * url. Subclasses add their own "data". toString renders the object as JSON through LoganSquare.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

/**
 * The envelope of every answer of the server; the responses add their "data".
 */
@JsonObject
public class QlifeResponse {

    /**
     * Defaults to false when the reply has no "error" key.
     */
    @JsonField(name = "error")
    private boolean error;

    /**
     * Defaults to 0 when absent or unreadable as a number.
     */
    @JsonField(name = "code")
    private int code;

    @JsonField(name = "message")
    private String message;

    @JsonField(name = "url")
    private String url;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * LoganSquare picks the mapper for the runtime class, so a subclass prints its own data along
     * with the envelope.
     */
    @Override
    public String toString() {
        String str = "";
        try {
            str = LoganSquare.serialize(this);
        } catch (IOException e) {
            // On a serialization failure the trace is printed and the empty string is returned
            // instead of throwing.
            e.printStackTrace();
        }
        return str;
    }
}
