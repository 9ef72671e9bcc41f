package common.awssnspush.util;

import java.util.Map;

import org.json.JSONException;

public interface AwsSupport {

    String getEndpointArn2(String token, String userData);

    String createEndpoint(String platformApplicationArn, String token, Map<String, String> customData) throws JSONException;

    String buildJsonMessage(String defaultMessage, Map<String, String> messageMap) throws JSONException;

    void deleteEndpoint(String endpointArn);

}
