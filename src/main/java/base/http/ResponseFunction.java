package base.http;

import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * Unwraps the server's answer to its data; a failing code becomes an ApiException.
 */
public class ResponseFunction<T> implements Function<BaseResponse<T>, T> {

    @Override
    public T apply(BaseResponse<T> response) {
        if (!response.isSuccess() || response.data == null) {
            throw new ApiException(response.code, response.message);
        }
        return response.data;
    }
}
