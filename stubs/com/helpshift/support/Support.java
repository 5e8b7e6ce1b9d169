// Stand-in for the Helpshift support SDK: only the delegate that the app hands the QuickGame SDK.
package com.helpshift.support;

import com.helpshift.HelpshiftUser;
import com.helpshift.delegate.AuthenticationFailureReason;

import java.io.File;

public class Support {
    public interface Delegate {
        void didReceiveNotification(int newMessageCount);

        void authenticationFailed(HelpshiftUser user, AuthenticationFailureReason reason);

        void conversationEnded();

        void displayAttachmentFile(File file);

        void newConversationStarted(String message);

        void sessionBegan();

        void sessionEnded();

        void userCompletedCustomerSatisfactionSurvey(int rating, String feedback);

        void userRepliedToConversation(String newMessageType);
    }
}
