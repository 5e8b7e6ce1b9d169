// Stand-in for the Helpshift support SDK's authentication failure reason, which no registry serves.
package com.helpshift.delegate;

public enum AuthenticationFailureReason {
}
