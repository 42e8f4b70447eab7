package com.torrorix.xmlfifth.error.command;

import com.torrorix.xmlfifth.error.Action;

/**
* Action requesting a commit.
*/
public class CommitStep implements Action {
}
