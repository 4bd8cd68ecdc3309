/*
 * Declares the asynchronous backend calls. Each takes one request object and returns a Promise
 * that resolves with a response object, a String, a list of items or nothing. Only getAuthClient
 * returns its result directly, without a promise.
 */
package common.model;

import requests.ConfigRequest;
import requests.DeleteDataRequest;
import requests.DetailsRequest;
import requests.ItemsRequest;
import requests.ListRequest;
import requests.ProfileRequest;
import requests.RecordRequest;
import requests.SessionRequest;
import requests.SettingsRequest;
import requests.TokenRequest;

import responses.ConfigResponse;
import responses.DetailsResponse;
import responses.ItemResponse;
import responses.ListResponse;
import responses.ProfileResponse;
import responses.RecordResponse;
import responses.SessionResponse;

import app.async.Promise;

import java.util.List;

import scheduling.RowCallback;

public interface ApiService {
    /**
     * fetchId and fetchToken take the same TokenRequest type, and both resolve to a String.
     */
    Promise<String> fetchId(TokenRequest request);

    Promise<SessionResponse> fetchSession(SessionRequest request);

    Promise<ProfileResponse> fetchProfile(ProfileRequest request);

    Promise<ListResponse> fetchList(ListRequest request);

    Promise<DetailsResponse> fetchDetails(DetailsRequest request);

    Promise<List<ItemResponse>> fetchItems(ItemsRequest request);

    Promise<Void> saveSettings(SettingsRequest request);

    /**
     * Void promises only signal completion; failures arrive through the promise's error listener.
     */
    Promise<Void> deleteData(DeleteDataRequest request);

    Promise<ConfigResponse> fetchConfig(ConfigRequest request);

    Promise<RecordResponse> loadRecord(RecordRequest request);

    Promise<String> fetchToken(TokenRequest request);

    RowCallback getAuthClient();
}
