// Stand-in for the UC game SDK's checked exception for a missing callback
// (cn.uc.gamesdk.UCCallbackListenerNullException).
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
