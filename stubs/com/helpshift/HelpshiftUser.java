// Stand-in for the Helpshift support SDK's user type, which no registry serves in a form that compiles.
package com.helpshift;

public class HelpshiftUser {
}
