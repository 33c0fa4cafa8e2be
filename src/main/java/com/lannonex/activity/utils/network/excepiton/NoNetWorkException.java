/*
 * Unchecked exception with no message or fields; only its type carries meaning.
 */
package com.lannonex.activity.utils.network.excepiton;

public class NoNetWorkException extends RuntimeException{
}
