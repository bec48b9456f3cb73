/*
 * Callback that receives either a list of results or an error.
 */
package sync.cloud.interfaces;

import java.util.List;

public interface FilesCallback<T> {

    void onSuccess(List<T> result);

    void onError(Throwable error);
}
