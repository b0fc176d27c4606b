package app.analytics;

import org.json.JSONObject;

/**
 * The property object of one analytics event.
 */
class AnalyticsEvent extends JSONObject {
}
