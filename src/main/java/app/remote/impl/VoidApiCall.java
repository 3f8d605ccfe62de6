/*
 * CallResult with no value, created under the default request id.
 */
package app.remote.impl;

import app.protocol.client.CallResult;
import app.protocol.types.RequestIds;

public class VoidApiCall extends CallResult<Void> {

    public VoidApiCall() {
        super(RequestIds.DEFAULT);
    }
}
