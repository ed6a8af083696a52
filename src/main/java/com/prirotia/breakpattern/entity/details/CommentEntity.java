/*
 * Adds no fields or methods to BaseEntity; its whole shape comes from the base class.
 */
package com.prirotia.breakpattern.entity.details;

import com.prirotia.breakpattern.base.BaseEntity;

public class CommentEntity extends BaseEntity {
}
