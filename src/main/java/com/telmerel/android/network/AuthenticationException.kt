package com.telmerel.android.network

/**
 * Exception thrown when authentication fails.
 *
 * @param message Human-readable error message describing the authentication failure
 */
class AuthenticationException(message: String) : Exception(message)
