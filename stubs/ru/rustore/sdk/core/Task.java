// Stand-in for the RuStore SDK's task (no registry serves the SDK): the answer of a billing call.
// The stand-in's store answers at once, so a task is done when it is made, and each listener runs
// as it is added: the success listener when the call succeeded, the failure listener when it failed.
package ru.rustore.sdk.core;

public final class Task<T> {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Throwable error);
    }

    private final T result;
    private final Throwable error;

    private Task(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(Throwable error) {
        return new Task<>(null, error);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (error == null)
            listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null)
            listener.onFailure(error);
        return this;
    }
}
