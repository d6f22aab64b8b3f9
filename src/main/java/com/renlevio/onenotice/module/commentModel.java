/*
 * Declares nothing of its own; like PhoneModel, all members come from CommentModel.
 */
package com.renlevio.onenotice.module;

import com.renlevio.onenotice.module.base.CommentModel;

public class commentModel extends CommentModel {
}
