package com.google.android.gms.location.places;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Stand-in for the old places API (com.google.android.gms.location.places), an outside service
 * that no registry here serves; written from the app's calls. With no places service to ask, a
 * search suggests nothing and a lookup fails with an {@link ApiException}.
 */
public class GeoDataClient {

    GeoDataClient() {
    }

    /** Places matching query near bounds, of the kinds filter allows: none here. */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
                                                                              AutocompleteFilter filter) {
        return Tasks.forResult(new AutocompletePredictionBufferResponse(Collections.<AutocompletePrediction>emptyList()));
    }

    /** The callers read nothing from the lookup, so its task carries no place. */
    public Task<Void> getPlaceById(String placeId) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "The places service is not available")));
    }
}
