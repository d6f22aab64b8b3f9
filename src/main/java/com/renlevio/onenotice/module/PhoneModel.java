/*
 * Declares no members of its own, so every field and method comes from CommentModel.
 */
package com.renlevio.onenotice.module;

import com.renlevio.onenotice.module.base.CommentModel;

public class PhoneModel extends CommentModel {
}
