/*
 * Binds the generic result converter to CommonApiEntityResult by passing that class token to the
 * parent constructor.
 */
package org.elteren.idea.util;

import org.elteren.common.result.entity.CommonApiEntityResult;
import org.elteren.common.util.LinkCommonApiResultConverter;

public class ApiResultConverter extends LinkCommonApiResultConverter<CommonApiEntityResult>
{
    /**
     * コンストラクタ.
     */
    public ApiResultConverter()
    {
        super(CommonApiEntityResult.class);
    }
}
