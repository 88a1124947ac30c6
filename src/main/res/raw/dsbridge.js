// JS bridge placeholder: the bridge script is not in the tree.
