/*
 * Result type with two cases: Success carries a value and Error carries a message. Each case has
 * value-based equals, hashCode and toString, so two instances with equal contents compare equal
 * and print as Success(value=...) or Error(message=...).
 */
package app.result;

import kotlin.jvm.internal.Intrinsics;

public abstract class Result<T> {

    public static final class Success<T> extends Result<T> {
        public final T value;

        public Success(T value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Success)) return false;
            Success<?> success = (Success<?>) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
            // Success(null) equals Success(null).
            if (!Intrinsics.areEqual(value, success.value)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A null value hashes to 0, which matches the null handling in equals.
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder("Success(value=").append(value).append(')').toString();
        }
    }

    public static final class Error<T> extends Result<T> {
        public final String message;

        public Error(String message) {
            this.message = message;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Error)) return false;
            Error<?> error = (Error<?>) other;
            if (!Intrinsics.areEqual(message, error.message)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return message.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder("Error(message=").append(message).append(')').toString();
        }
    }
}
