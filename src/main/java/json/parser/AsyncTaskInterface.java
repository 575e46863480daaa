/*
 * Callback that receives the parsed JSON object after a request succeeds.
 */
package json.parser;

import org.json.JSONObject;

public abstract class AsyncTaskInterface {
    public abstract void getJSONObjectFromAsynTask(JSONObject json);

}
