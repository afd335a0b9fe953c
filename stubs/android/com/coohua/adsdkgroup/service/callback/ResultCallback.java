// Stand-in for the ad group's lock service SDK, which no registry serves.
package com.coohua.adsdkgroup.service.callback;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailed(String msg);
}
