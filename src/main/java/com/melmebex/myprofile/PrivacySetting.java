package com.melmebex.myprofile;

import java.io.Serializable;

/**
 * The attendee privacy settings of a website (TBWebsiteModel.attendee_privacy).
 */
public class PrivacySetting implements Serializable {
}
